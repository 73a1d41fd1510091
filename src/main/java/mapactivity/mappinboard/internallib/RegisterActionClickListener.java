/*
 * Routes a click on the register screen's button to RegisterActivity.backPressed for that
 * activity.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class RegisterActionClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActionClickListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    RegisterActivity.backPressed(this.activity);
  }
}

/*
 * Validates the registration form on click and starts account creation. The password must match
 * the confirmation, and password, nickname and email must each be non-empty. The checks run in
 * that order, and the first failure is shown as a toast.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.EditText;

class RegisterValidateClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;
  private final EditText confirmField;

  RegisterValidateClickListener(RegisterActivity activity, EditText confirmField)
  {
    this.activity = activity;
    this.confirmField = confirmField;
  }

  public void onClick(View view)
  {
    if (!this.activity.passwordEdit.getText().toString().equals(this.confirmField.getText().toString()))
    {
      this.activity.showToast(2131165271, 2131165252, null);
      return;
    }
    if (this.activity.passwordEdit.getText().toString().length() == 0)
    {
      this.activity.showToast(2131165273, 0, null);
      return;
    }
    if (this.activity.usernameEdit.getText().toString().length() == 0)
    {
      this.activity.showToast(2131165274, 0, null);
      return;
    }
    if (this.activity.emailEdit.getText().toString().length() == 0)
    {
      this.activity.showToast(2131165275, 0, null);
      return;
    }
    // The progress dialog shown here is dismissed by CreateUserTask.handleResult when the reply
    // arrives.
    this.activity.progressDialog.show();
    // The argument order of nickname, email and password matches how createUser reads args[0] to
    // args[2].
    new CreateUserTask(this.activity).execute(new String[] { this.activity.usernameEdit.getText().toString(), this.activity.emailEdit.getText().toString(), this.activity.passwordEdit.getText().toString() });
  }
}

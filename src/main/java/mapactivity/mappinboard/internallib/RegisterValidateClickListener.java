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
    // Checks run in order and stop at the first failure: passwords match, then the password,
    // nickname and email are each non-empty.
    if (!this.activity.passwordInput.getText().toString().equals(this.confirmField.getText().toString()))
    {
      this.activity.showMessage(2131165271, 2131165252, null);
      return;
    }
    if (this.activity.passwordInput.getText().toString().length() == 0)
    {
      this.activity.showMessage(2131165273, 0, null);
      return;
    }
    if (this.activity.nickNameInput.getText().toString().length() == 0)
    {
      this.activity.showMessage(2131165274, 0, null);
      return;
    }
    if (this.activity.emailInput.getText().toString().length() == 0)
    {
      this.activity.showMessage(2131165275, 0, null);
      return;
    }
    // The dialog is shown before the task starts, and CreateUserTask dismisses it. The argument
    // order nickname, email, password must match createUser.
    this.activity.progressDialog.show();
    new CreateUserTask(this.activity).execute(new String[] { this.activity.nickNameInput.getText().toString(), this.activity.emailInput.getText().toString(), this.activity.passwordInput.getText().toString() });
  }
}

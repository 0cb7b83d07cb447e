/*
 * Assigns SurveyorConfirm's four view fields by looking up their IDs under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup fails if its view is missing from the layout or has another type.
 * unbind works once per binding.
 */
package unp.com.codezync.unp.unpandroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SurveyorConfirm_ViewBinding implements Unbinder {
  private SurveyorConfirm target;

  @UiThread
  public SurveyorConfirm_ViewBinding(SurveyorConfirm target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyorConfirm_ViewBinding(SurveyorConfirm target, View source) {
    this.target = target;

    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lblTitle'", TextView.class);
    target.lblMobileNumber = Utils.findRequiredViewAsType(source, R.id.lbl_mobileNumber, "field 'lblMobileNumber'", TextView.class);
    target.txtOtp = Utils.findRequiredViewAsType(source, R.id.txt_otp, "field 'txtOtp'", EditText.class);
    target.btnSubmitOrSkip = Utils.findRequiredViewAsType(source, R.id.btn_submitOrSkip, "field 'btnSubmitOrSkip'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyorConfirm target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblMobileNumber = null;
    target.txtOtp = null;
    target.btnSubmitOrSkip = null;
  }
}

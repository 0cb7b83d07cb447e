/*
 * Binds each view field of a ManageSurveyActivity to its view in the layout, in the Butter Knife
 * pattern. A constructor looks up every id under a root view and stores the cast result in the
 * matching field. unbind later clears those same fields. The binding holds the activity in target
 * between the two calls, so unbind works once per construction and must come after a constructor
 * has run.
 */
package unp.com.codezync.unp.unpandroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ManageSurveyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the fields
   * were already cleared.
   */
  private ManageSurveyActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window. The window must already hold the inflated content, so this must run after
   * setContentView.
   */
  @UiThread
  public ManageSurveyActivity_ViewBinding(ManageSurveyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any view tree that contains these
   * ids.
   */
  @UiThread
  public ManageSurveyActivity_ViewBinding(ManageSurveyActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing under source or the view is not of the given
    // class; the quoted text names the field in that error message. Lookups run in order, so a
    // failure leaves earlier fields set and later ones unset.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.switch_lanquage = Utils.findRequiredViewAsType(source, R.id.switch_lanquage, "field 'switch_lanquage'", Switch.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lblTitle'", TextView.class);
    target.lbl_electorate = Utils.findRequiredViewAsType(source, R.id.lbl_electorate, "field 'lbl_electorate'", TextView.class);
    target.lbl_district = Utils.findRequiredViewAsType(source, R.id.lbl_district, "field 'lbl_district'", TextView.class);
    target.pol = Utils.findRequiredViewAsType(source, R.id.pol, "field 'pol'", TextView.class);
    target.lbl_submitted = Utils.findRequiredViewAsType(source, R.id.lbl_submitted, "field 'lbl_submitted'", TextView.class);
    target.lblUserName = Utils.findRequiredViewAsType(source, R.id.lbl_userName, "field 'lblUserName'", TextView.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.img_userProfile, "field 'imgUserProfile'", CircleImageView.class);
    target.lblNicPassport = Utils.findRequiredViewAsType(source, R.id.lbl_nicPassport, "field 'lblNicPassport'", TextView.class);
    target.lblTotalCount = Utils.findRequiredViewAsType(source, R.id.lbl_totalCount, "field 'lblTotalCount'", TextView.class);
    target.lbl_noOfHouse = Utils.findRequiredViewAsType(source, R.id.lbl_noOfHouse, "field 'lbl_noOfHouse'", TextView.class);
    target.lblTotalPendingCount = Utils.findRequiredViewAsType(source, R.id.lbl_totalPendingCount, "field 'lblTotalPendingCount'", TextView.class);
    target.lblTotalPending = Utils.findRequiredViewAsType(source, R.id.lbl_totalPending, "field 'lblTotalPending'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.lblBtnText = Utils.findRequiredViewAsType(source, R.id.lbl_btnText, "field 'lblBtnText'", TextView.class);
    target.elec = Utils.findRequiredViewAsType(source, R.id.elec, "field 'elec'", TextView.class);
    target.dis = Utils.findRequiredViewAsType(source, R.id.dis, "field 'dis'", TextView.class);
    target.lbl_percentage = Utils.findRequiredViewAsType(source, R.id.lbl_percentage, "field 'lbl_percentage'", TextView.class);
    target.lbl_daysRemaining = Utils.findRequiredViewAsType(source, R.id.lbl_daysRemaining, "field 'lbl_daysRemaining'", TextView.class);
    target.lbl_role = Utils.findRequiredViewAsType(source, R.id.lbl_role, "field 'lbl_role'", TextView.class);
    target.lbl_houseCount = Utils.findRequiredViewAsType(source, R.id.lbl_houseCount, "field 'lbl_houseCount'", TextView.class);
    target.lbl_polling = Utils.findRequiredViewAsType(source, R.id.lbl_polling, "field 'lbl_polling'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageSurveyActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Nulling every field drops the activity's references to these views, so none of them is
    // reachable through the activity after unbind.
    target.imgBack = null;
    target.switch_lanquage = null;
    target.lblTitle = null;
    target.lbl_electorate = null;
    target.lbl_district = null;
    target.pol = null;
    target.lbl_submitted = null;
    target.lblUserName = null;
    target.imgUserProfile = null;
    target.lblNicPassport = null;
    target.lblTotalCount = null;
    target.lbl_noOfHouse = null;
    target.lblTotalPendingCount = null;
    target.lblTotalPending = null;
    target.llButton = null;
    target.lblBtnText = null;
    target.elec = null;
    target.dis = null;
    target.lbl_percentage = null;
    target.lbl_daysRemaining = null;
    target.lbl_role = null;
    target.lbl_houseCount = null;
    target.lbl_polling = null;
    target.rl_back = null;
    target.fab = null;
  }
}

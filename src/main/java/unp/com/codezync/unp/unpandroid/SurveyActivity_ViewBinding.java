/*
 * Looks up the widgets of the survey screen by resource id and stores each one straight into the
 * matching field of SurveyActivity, then clears those fields again on request. The one-argument
 * constructor uses the window's decor view as the search root and delegates to the two-argument
 * constructor, which does every lookup in a fixed sequence. Each lookup goes through ButterKnife's
 * Utils helper, so a missing id or a widget of another class stops binding with an exception.
 * unbind reverses the work once: afterwards target is null and every bound field of the activity
 * is null.
 */
package unp.com.codezync.unp.unpandroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep the returned object and call unbind
 * when its views should be released; one instance serves one activity for one bind and unbind
 * cycle.
 */
public class SurveyActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; set in the constructor and nulled by unbind, and that
     * null is also the marker that bindings were already cleared.
     */
    private SurveyActivity target;

    /**
     * Searches from the decor view, which contains the activity's content view, so it must be
     * called after the activity has set its layout; if it runs earlier, the ids are not found and
     * the first lookup throws. Must run on the UI thread.
     */
    @UiThread
    public SurveyActivity_ViewBinding(SurveyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view, so a caller can bind against a view other than the window, as long as
     * that view contains every listed id. Every id below is required: no lookup is optional.
     */
    @UiThread
    public SurveyActivity_ViewBinding(SurveyActivity target, View source) {
        // Stored before the lookups; if a lookup throws, the constructor exits, fields assigned
        // before it stay set on the activity, and the caller gets no Unbinder back.
        this.target = target;

        // Each call finds the view with that id under source and casts it to the given class. The
        // quoted string only labels the field in the exception message when the id is absent or
        // the view has another type. The fields are assigned directly, so they must not be private
        // in SurveyActivity.
        target.llQuestion4 = Utils.findRequiredViewAsType(source, R.id.ll_question4, "field 'llQuestion4'", LinearLayout.class);
        target.ll13thAns1 = Utils.findRequiredViewAsType(source, R.id.ll_13thAns1, "field 'll13thAns1'", LinearLayout.class);
        target.llQuestion5 = Utils.findRequiredViewAsType(source, R.id.ll_question5, "field 'llQuestion5'", LinearLayout.class);
        target.ll14thAns1 = Utils.findRequiredViewAsType(source, R.id.ll_14thAns1, "field 'll14thAns1'", LinearLayout.class);
        // The class argument must match the widget type in the layout; for example, lbl_voteCount
        // has to be a TextView or a subclass, and a LinearLayout under that id would fail the type
        // check.
        target.lblVoteCount = Utils.findRequiredViewAsType(source, R.id.lbl_voteCount, "field 'lblVoteCount'", TextView.class);
        target.rb14thAns1 = Utils.findRequiredViewAsType(source, R.id.rb_14thAns1, "field 'rb14thAns1'", RadioButton.class);
        target.ll14thAns2 = Utils.findRequiredViewAsType(source, R.id.ll_14thAns2, "field 'll14thAns2'", LinearLayout.class);
        target.rb14thAns2 = Utils.findRequiredViewAsType(source, R.id.rb_14thAns2, "field 'rb14thAns2'", RadioButton.class);
        target.ll_setTxt = Utils.findRequiredViewAsType(source, R.id.ll_setTxt, "field 'll_setTxt'", LinearLayout.class);
        target.ll14thAns3 = Utils.findRequiredViewAsType(source, R.id.ll_14thAns3, "field 'll14thAns3'", LinearLayout.class);
        target.rb14thAns3 = Utils.findRequiredViewAsType(source, R.id.rb_14thAns3, "field 'rb14thAns3'", RadioButton.class);
        target.ll14thAns4 = Utils.findRequiredViewAsType(source, R.id.ll_14thAns4, "field 'll14thAns4'", LinearLayout.class);
        target.rb14thAns4 = Utils.findRequiredViewAsType(source, R.id.rb_14thAns4, "field 'rb14thAns4'", RadioButton.class);
        target.llQuestion6 = Utils.findRequiredViewAsType(source, R.id.ll_question6, "field 'llQuestion6'", LinearLayout.class);
        // Answer ids need not be consecutive; for example, 15thAns0 is followed by 2 and 3 with no
        // 1. Each field only needs its id to be present under source.
        target.ll15thAns0 = Utils.findRequiredViewAsType(source, R.id.ll_15thAns0, "field 'll15thAns0'", LinearLayout.class);
        target.rb15thAns0 = Utils.findRequiredViewAsType(source, R.id.rb_15thAns0, "field 'rb15thAns0'", RadioButton.class);
        target.ll15thAns2 = Utils.findRequiredViewAsType(source, R.id.ll_15thAns2, "field 'll15thAns2'", LinearLayout.class);
        target.rb15thAns2 = Utils.findRequiredViewAsType(source, R.id.rb_15thAns2, "field 'rb15thAns2'", RadioButton.class);
        target.ll15thAns3 = Utils.findRequiredViewAsType(source, R.id.ll_15thAns3, "field 'll15thAns3'", LinearLayout.class);
        target.rb15thAns3 = Utils.findRequiredViewAsType(source, R.id.rb_15thAns3, "field 'rb15thAns3'", RadioButton.class);
        target.llQuestion7 = Utils.findRequiredViewAsType(source, R.id.ll_question7, "field 'llQuestion7'", LinearLayout.class);
        target.ll16thAns1 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns1, "field 'll16thAns1'", LinearLayout.class);
        target.rb16thAns1 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns1, "field 'rb16thAns1'", RadioButton.class);
        target.ll16thAns0 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns0, "field 'll16thAns0'", LinearLayout.class);
        target.rb16thAns0 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns0, "field 'rb16thAns0'", RadioButton.class);
        target.ll16thAns7 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns7, "field 'll16thAns7'", LinearLayout.class);
        target.rb16thAns7 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns7, "field 'rb16thAns7'", RadioButton.class);
        target.ll16thAns2 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns2, "field 'll16thAns2'", LinearLayout.class);
        target.rb16thAns2 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns2, "field 'rb16thAns2'", RadioButton.class);
        target.ll16thAns3 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns3, "field 'll16thAns3'", LinearLayout.class);
        target.rb16thAns3 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns3, "field 'rb16thAns3'", RadioButton.class);
        target.ll16thAns4 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns4, "field 'll16thAns4'", LinearLayout.class);
        target.rb16thAns4 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns4, "field 'rb16thAns4'", RadioButton.class);
        target.ll16thAns5 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns5, "field 'll16thAns5'", LinearLayout.class);
        target.rb16thAns5 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns5, "field 'rb16thAns5'", RadioButton.class);
        target.ll16thAns6 = Utils.findRequiredViewAsType(source, R.id.ll_16thAns6, "field 'll16thAns6'", LinearLayout.class);
        target.rb16thAns6 = Utils.findRequiredViewAsType(source, R.id.rb_16thAns6, "field 'rb16thAns6'", RadioButton.class);
        target.llQuestion8 = Utils.findRequiredViewAsType(source, R.id.ll_question8, "field 'llQuestion8'", LinearLayout.class);
        target.ll17thAns1 = Utils.findRequiredViewAsType(source, R.id.ll_17thAns1, "field 'll17thAns1'", LinearLayout.class);
        target.rb17thAns2 = Utils.findRequiredViewAsType(source, R.id.rb_17thAns2, "field 'rb17thAns2'", RadioButton.class);
        target.rb17thAns1 = Utils.findRequiredViewAsType(source, R.id.rb_17thAns1, "field 'rb17thAns1'", RadioButton.class);
        // EditText fields bind the same way; only the widget reference is stored, and the entered
        // text stays in the widget itself.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", EditText.class);
        target.ll17thAns2 = Utils.findRequiredViewAsType(source, R.id.ll_17thAns2, "field 'll17thAns2'", LinearLayout.class);
        target.txtAnkaya = Utils.findRequiredViewAsType(source, R.id.txt_ankaya, "field 'txtAnkaya'", EditText.class);
        target.txtThepala = Utils.findRequiredViewAsType(source, R.id.txt_thepala, "field 'txtThepala'", EditText.class);
        target.ll18thAns1 = Utils.findRequiredViewAsType(source, R.id.ll_18thAns1, "field 'll18thAns1'", LinearLayout.class);
        target.rb18thAns1 = Utils.findRequiredViewAsType(source, R.id.rb_18thAns1, "field 'rb18thAns1'", RadioButton.class);
        target.ll18thAns2 = Utils.findRequiredViewAsType(source, R.id.ll_18thAns2, "field 'll18thAns2'", LinearLayout.class);
        target.rb18thAns2 = Utils.findRequiredViewAsType(source, R.id.rb_18thAns2, "field 'rb18thAns2'", RadioButton.class);
        target.txt_13thAns1 = Utils.findRequiredViewAsType(source, R.id.txt_13thAns1, "field 'txt_13thAns1'", EditText.class);
        target.txt_enu = Utils.findRequiredViewAsType(source, R.id.txt_enu, "field 'txt_enu'", EditText.class);
        // rl_back is bound as a RelativeLayout, so changing that container's type in the layout
        // requires changing this class argument too.
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);

        // The remaining lookups bind TextView labels. Their order carries no meaning, because each
        // lookup is independent and only writes its own field.
        target.lbl_polling = Utils.findRequiredViewAsType(source, R.id.lbl_polling, "field 'lbl_polling'", TextView.class);
        target.lbl_houseCount = Utils.findRequiredViewAsType(source, R.id.lbl_houseCount, "field 'lbl_houseCount'", TextView.class);
        target.lbl_isFirstTime = Utils.findRequiredViewAsType(source, R.id.lbl_isFirstTime, "field 'lbl_isFirstTime'", TextView.class);

        target.lbl_3no = Utils.findRequiredViewAsType(source, R.id.lbl_3no, "field 'lbl_3no'", TextView.class);
        target.lbl_3yes = Utils.findRequiredViewAsType(source, R.id.lbl_3yes, "field 'lbl_3yes'", TextView.class);

        target.lbl_q4 = Utils.findRequiredViewAsType(source, R.id.lbl_q4, "field 'lbl_q4'", TextView.class);
        target.lbl_other = Utils.findRequiredViewAsType(source, R.id.lbl_other, "field 'lbl_other'", TextView.class);
        target.lbl_4yes = Utils.findRequiredViewAsType(source, R.id.lbl_4yes, "field 'lbl_4yes'", TextView.class);
        target.lbl_4no = Utils.findRequiredViewAsType(source, R.id.lbl_4no, "field 'lbl_4no'", TextView.class);

        target.lbl_q5 = Utils.findRequiredViewAsType(source, R.id.lbl_q5, "field 'lbl_q5'", TextView.class);
        target.q5_a1 = Utils.findRequiredViewAsType(source, R.id.q5_a1, "field 'q5_a1'", TextView.class);
        target.q5_a2 = Utils.findRequiredViewAsType(source, R.id.q5_a2, "field 'q5_a2'", TextView.class);
        target.q5_a3 = Utils.findRequiredViewAsType(source, R.id.q5_a3, "field 'q5_a3'", TextView.class);
        target.q5_a4 = Utils.findRequiredViewAsType(source, R.id.q5_a4, "field 'q5_a4'", TextView.class);

        target.lbl_q6 = Utils.findRequiredViewAsType(source, R.id.lbl_q6, "field 'lbl_q6'", TextView.class);
        target.lbl_6no = Utils.findRequiredViewAsType(source, R.id.lbl_6no, "field 'lbl_6no'", TextView.class);
        target.lbl_6yes = Utils.findRequiredViewAsType(source, R.id.lbl_6yes, "field 'lbl_6yes'", TextView.class);
        target.lbl_6other = Utils.findRequiredViewAsType(source, R.id.lbl_6other, "field 'lbl_6other'", TextView.class);

        target.lbl_8a = Utils.findRequiredViewAsType(source, R.id.lbl_8a, "field 'lbl_8a'", TextView.class);
        target.lbl_8a_1 = Utils.findRequiredViewAsType(source, R.id.lbl_8a_1, "field 'lbl_8a_1'", TextView.class);
        target.lbl_8a_2 = Utils.findRequiredViewAsType(source, R.id.lbl_8a_2, "field 'lbl_8a_2'", TextView.class);
        target.lbl_8a_3 = Utils.findRequiredViewAsType(source, R.id.lbl_8a_3, "field 'lbl_8a_3'", TextView.class);
        target.lbl_8a_4 = Utils.findRequiredViewAsType(source, R.id.lbl_8a_4, "field 'lbl_8a_4'", TextView.class);

        target.lbl_qb5_1 = Utils.findRequiredViewAsType(source, R.id.lbl_qb5_1, "field 'lbl_qb5_1'", TextView.class);
        target.lbl_qb5_3 = Utils.findRequiredViewAsType(source, R.id.lbl_qb5_3, "field 'lbl_qb5_3'", TextView.class);

        target.lbl_6 = Utils.findRequiredViewAsType(source, R.id.lbl_6, "field 'lbl_6'", TextView.class);
        target.lbl_9no = Utils.findRequiredViewAsType(source, R.id.lbl_9no, "field 'lbl_9no'", TextView.class);
        target.lbl_9yes = Utils.findRequiredViewAsType(source, R.id.lbl_9yes, "field 'lbl_9yes'", TextView.class);

        target.lbl_q10 = Utils.findRequiredViewAsType(source, R.id.lbl_q10, "field 'lbl_q10'", TextView.class);
        target.lbl_10yes = Utils.findRequiredViewAsType(source, R.id.lbl_10yes, "field 'lbl_10yes'", TextView.class);
        target.lbl_10no = Utils.findRequiredViewAsType(source, R.id.lbl_10no, "field 'lbl_10no'", TextView.class);

        target.lbl_name = Utils.findRequiredViewAsType(source, R.id.lbl_name, "field 'lbl_name'", TextView.class);
        target.lbl_email = Utils.findRequiredViewAsType(source, R.id.lbl_email, "field 'lbl_email'", TextView.class);
        target.lbl_phone = Utils.findRequiredViewAsType(source, R.id.lbl_phone, "field 'lbl_phone'", TextView.class);

        target.lbl_enumerator = Utils.findRequiredViewAsType(source, R.id.lbl_enumerator, "field 'lbl_enumerator'", TextView.class);
        target.lbl_enuValue = Utils.findRequiredViewAsType(source, R.id.lbl_enuValue, "field 'lbl_enuValue'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before clearing the field, so the rest of the method can still
        // write to the activity while this binding already counts as cleared.
        SurveyActivity target = this.target;
        // A second call finds target null and throws, so unbind can succeed only once per binding,
        // and a caller must not call it twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset here. A field added there without a
        // matching null here keeps its view reference after unbind.
        target.llQuestion4 = null;
        target.ll13thAns1 = null;
        target.llQuestion5 = null;
        target.ll14thAns1 = null;
        target.lblVoteCount = null;
        target.rb14thAns1 = null;
        target.ll14thAns2 = null;
        target.rb14thAns2 = null;
        target.ll_setTxt = null;
        target.ll14thAns3 = null;
        target.rb14thAns3 = null;
        target.ll14thAns4 = null;
        target.rb14thAns4 = null;
        target.llQuestion6 = null;
        target.ll15thAns0 = null;
        target.rb15thAns0 = null;
        target.ll15thAns2 = null;
        target.rb15thAns2 = null;
        target.ll15thAns3 = null;
        target.rb15thAns3 = null;
        target.llQuestion7 = null;
        target.ll16thAns1 = null;
        target.rb16thAns1 = null;
        target.ll16thAns0 = null;
        target.rb16thAns0 = null;
        target.ll16thAns7 = null;
        target.rb16thAns7 = null;
        target.ll16thAns2 = null;
        target.rb16thAns2 = null;
        target.ll16thAns3 = null;
        target.rb16thAns3 = null;
        target.ll16thAns4 = null;
        target.rb16thAns4 = null;
        target.ll16thAns5 = null;
        target.rb16thAns5 = null;
        target.ll16thAns6 = null;
        target.rb16thAns6 = null;
        target.llQuestion8 = null;
        target.ll17thAns1 = null;
        target.rb17thAns2 = null;
        target.rb17thAns1 = null;
        target.txtName = null;
        target.ll17thAns2 = null;
        target.txtAnkaya = null;
        target.txtThepala = null;
        target.ll18thAns1 = null;
        target.rb18thAns1 = null;
        target.ll18thAns2 = null;
        target.rb18thAns2 = null;
        target.txt_13thAns1 = null;
        target.txt_enu = null;
        target.rl_back = null;
        target.lbl_polling = null;
        target.lbl_houseCount = null;
        target.lbl_isFirstTime = null;
        target.lbl_3no = null;
        target.lbl_3yes = null;
        target.lbl_q4 = null;
        target.lbl_other = null;
        target.lbl_4yes = null;
        target.lbl_4no = null;
        target.lbl_q5 = null;
        target.q5_a1 = null;
        target.q5_a2 = null;
        target.q5_a3 = null;
        target.q5_a4 = null;

        // These are plain field writes, so their order has no effect; the grouping only mirrors
        // the constructor.
        target.lbl_q6 = null;
        target.lbl_6no = null;
        target.lbl_6yes = null;
        target.lbl_6other = null;

        target.lbl_8a = null;
        target.lbl_8a_1 = null;
        target.lbl_8a_2 = null;
        target.lbl_8a_3 = null;
        target.lbl_8a_4 = null;

        target.lbl_qb5_1 = null;
        target.lbl_qb5_3 = null;

        target.lbl_6 = null;
        target.lbl_9no = null;
        target.lbl_9yes = null;

        target.lbl_q10 = null;
        target.lbl_10yes = null;
        target.lbl_10no = null;

        // The last writes match the final lookups in the constructor, so once unbind returns,
        // every field the constructor set on the activity is null.
        target.lbl_name = null;
        target.lbl_email = null;
        target.lbl_phone = null;
        target.lbl_enumerator = null;
        target.lbl_enuValue = null;

    }
}

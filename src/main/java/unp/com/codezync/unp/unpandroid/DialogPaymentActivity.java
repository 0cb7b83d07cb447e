/*
 * Offers two payment routes, each opening its own screen (EZCashPaymentActivity or
 * BillPaymentActivity) and passing on unchanged the member flags and NIC or phone number received
 * in the intent extras. uiInit binds the views and reads those extras, so it has to run before the
 * click listeners are attached. The submit button leaves the flow by opening HomeActivity and
 * finishing this screen.
 */
package unp.com.codezync.unp.unpandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class DialogPaymentActivity extends AppCompatActivity  {

    private LinearLayout ez_cash_payment, bill_payment;
    private  Button btn_submit;
    /**
     * These defaults apply when the activity starts without extras.
     */
    private String nicOrPhoneNumber = "";
    private boolean isPayForMember = false;
    private boolean isPayForExistingMember = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_payment);
        uiInit();
        ez_cash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ezCashSubmission = new Intent(getApplicationContext(), EZCashPaymentActivity.class);
                ezCashSubmission.putExtra("PAY_FOR_MEMBER" , isPayForMember);
                ezCashSubmission.putExtra("PAY_FOR_EXISTING_MEMBER", isPayForExistingMember);
                // The same three keys read in uiInit are reused, so each payment screen receives
                // exactly the values this one was given.
                ezCashSubmission.putExtra("KEY_MEMBER_NIC" , nicOrPhoneNumber);
                startActivity(ezCashSubmission);
            }
        });

        bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent billPaymentSubmission = new Intent(getApplicationContext(), BillPaymentActivity.class);
                billPaymentSubmission.putExtra("PAY_FOR_MEMBER" , isPayForMember);
                billPaymentSubmission.putExtra("PAY_FOR_EXISTING_MEMBER", isPayForExistingMember);
                billPaymentSubmission.putExtra("KEY_MEMBER_NIC" , nicOrPhoneNumber);
                startActivity(billPaymentSubmission);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit forwards none of the member extras and finishes this screen so back does
                // not return to it.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public  void uiInit(){
        ez_cash_payment = findViewById(R.id.card_ez_cash);
        bill_payment = findViewById(R.id.pay_by_bill);
        btn_submit = findViewById(R.id.btn_submit);
        Bundle bb = getIntent().getExtras();
        if (bb != null) {
            // A missing boolean key reads as false, matching the field defaults.
            isPayForMember = bb.getBoolean("PAY_FOR_MEMBER");
            nicOrPhoneNumber = bb.getString("KEY_MEMBER_NIC");
            isPayForExistingMember = bb.getBoolean("PAY_FOR_EXISTING_MEMBER");
            // Bundle.getString returns null for a missing key, so this keeps the value forwarded
            // to the payment screens non-null.
            if(nicOrPhoneNumber == null) {
                nicOrPhoneNumber = "";
            }
        }

    }


}

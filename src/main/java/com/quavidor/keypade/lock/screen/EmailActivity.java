/*
 * Collects an email address, stores the PIN passed in with it, and moves on to MainActivity. On
 * Android M and later it asks for GET_ACCOUNTS and READ_PHONE_STATE at runtime. Only when both are
 * granted does it prefill the field with an account name that fits the email pattern. On older
 * versions it prefills from Google accounts directly. Tapping next hides the keyboard, validates
 * the text, saves "pin" and "valid_email", and starts MainActivity. A RESULT_OK from MainActivity
 * is passed back to this activity's caller, and this screen finishes.
 */
package com.quavidor.keypade.lock.screen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utils.AlertMessages;
import com.example.utils.Utils;

import java.util.regex.Pattern;

public class EmailActivity extends Activity {

    EditText etConfirmEmail;
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to EnableRuntimePermission's
     * request.
     */
    public static final int RequestPermissionCode = 101;
    ImageView ivNext ;
     AlertMessages message  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);

        message = new AlertMessages(this);
        etConfirmEmail = (EditText) findViewById(R.id.etConfirmEmail);
        // From API 23 the prefill waits for the permission callback; below it the accounts are
        // read at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            EnableRuntimePermission();
        } else {
            SetEmailAddress();
        }
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // getCurrentFocus() can be null when no view has focus, so any exception here
                    // is logged and the click goes on to validation.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } catch (Exception e) {
                    Log.e("KeyBoardUtil", e.toString(), e);
                }

                // Nothing is saved unless the address passes; the PIN comes from the "Pin" extra
                // of the launching intent.
                if (Utils.isValidEmailAddress(etConfirmEmail.getText().toString())) {
                    Utils.saveToUserDefaults(EmailActivity.this,"pin", getIntent().getExtras().getString("Pin"));
                    Utils.saveToUserDefaults(EmailActivity.this,"valid_email", etConfirmEmail.getText().toString());
                    Intent i = new Intent(EmailActivity.this, MainActivity.class);
                    // Request code 1 is the one onActivityResult waits for.
                    startActivityForResult(i, 1);
                } else {
                    message.showCutomMessage("Please Enter Valid Email Address");
                }
            }
        });
    }

    public void EnableRuntimePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.GET_ACCOUNTS,
                        android.Manifest.permission.READ_PHONE_STATE}, RequestPermissionCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result or request code leaves this screen open for another try.
        if(resultCode==RESULT_OK && requestCode==1){
            Log.e("back","back");
            setResult(RESULT_OK);
            finish();

        }

    }

    public void SetEmailAddress() {
        AccountManager manager = AccountManager.get(EmailActivity.this);
        Account[] accounts = manager.getAccountsByType("com.google");
        // Each Google account overwrites the text, so the last one listed wins and the cursor sits
        // at its end; with no accounts the field is left as it was.
        for (Account account : accounts) {
            etConfirmEmail.setText(account.name);
            etConfirmEmail.setSelection(etConfirmEmail.getText().length());
        }
    }

    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {
        switch (RC) {

            case RequestPermissionCode:

                // An empty result means the request was interrupted, and nothing is shown.
                if (PResult.length > 0) {
                    boolean GetAccountPermission = false;
                    boolean ReadPhoneStatePermission = false;

                    // Results follow the order of the array in EnableRuntimePermission: index 0 is
                    // GET_ACCOUNTS and index 1 is READ_PHONE_STATE.
                    if (PResult[0] == PackageManager.PERMISSION_GRANTED) {
                        GetAccountPermission = true;
                    } else {
                        GetAccountPermission = false;
                    }

                    if (PResult[1] == PackageManager.PERMISSION_GRANTED) {

                        ReadPhoneStatePermission = true;
                    } else {
                        ReadPhoneStatePermission = false;
                    }

                    // Both must be granted; if either is refused the field keeps whatever the user
                    // typed.
                    if (GetAccountPermission && ReadPhoneStatePermission) {
                        GetAccountsName();
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    public void GetAccountsName() {
        String possibleEmail = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager manager = AccountManager.get(getApplicationContext());
        // Unlike SetEmailAddress, this reads accounts of every type and filters them by email
        // pattern instead.
        Account[] accounts = manager.getAccounts();

        // The last matching name wins; if none matches, the field is set to the empty string.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        etConfirmEmail.setText(possibleEmail);
    }
}

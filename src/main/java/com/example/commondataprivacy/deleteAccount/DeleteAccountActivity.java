/*
 * Runs the account-deletion screen. A caller opens it through startActivityForResult with the
 * server address, session values and account flags, and initBundle reads them back in onCreate.
 * Tapping delete runs two requests in turn through HttpUtil, verifyUser and then deleteUser, both
 * with the same baseUrl, clientId, token and uid. deleteUser is reached only after the verify
 * reply carries error_id 0. Any failed step goes through showError, which enables the button again
 * so the user can retry, and only a successful delete sets the result and closes the screen.
 */
package com.example.commondataprivacy.deleteAccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.commondataprivacy.R;
import com.example.commondataprivacy.http.HttpUtil;
import com.example.commondataprivacy.http.bean.DeleteUserRequest;
import com.example.commondataprivacy.http.bean.DeleteUserResponse;
import com.example.commondataprivacy.http.bean.VerifyUserRequest;
import com.example.commondataprivacy.http.bean.VerifyUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deletes the signed-in account: the user confirms with the password (a third-party account has
 * none to give), the server verifies the user, then the account is deleted. The caller gets
 * successResultCode once the account is gone; back or cancel leaves with RESULT_CANCELED.
 */
public class DeleteAccountActivity extends AppCompatActivity {

    private String baseUrl;
    private String username;
    private String token;
    private String uid;
    private int clientId;
    private String platform;
    private boolean isThirdParty;
    private int successResultCode;
    private EditText mPasswordEdit;
    private Button mDeleteBtn;

    /**
     * Packs each value into extras under fixed keys that initBundle reads back, then starts the
     * screen from the fragment so the fragment's onActivityResult gets the reply under
     * requestCode. successResultCode is the code set once the account is deleted, so a caller can
     * choose a code other than RESULT_OK.
     */
    public static void startActivityForResult(Fragment fragment, String baseUrl, String username, String token, String uid,
                                              int clientId, String platform, boolean isThirdParty, int requestCode, int successResultCode) {
        Intent intent = new Intent(fragment.getActivity(), DeleteAccountActivity.class);
        intent.putExtra("baseUrl", baseUrl);
        intent.putExtra("username", username);
        intent.putExtra("token", token);
        intent.putExtra("uid", uid);
        intent.putExtra("clientId", clientId);
        intent.putExtra("platform", platform);
        intent.putExtra("isThirdParty", isThirdParty);
        intent.putExtra("successResultCode", successResultCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        // initBundle must run before the isThirdParty check below, because that field is set only
        // there.
        initBundle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.delete_account_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        mPasswordEdit = (EditText) findViewById(R.id.delete_account_password_edit);
        // A third-party account has no password here; the server checks it by its token.
        if (isThirdParty) {
            mPasswordEdit.setVisibility(View.GONE);
        }
        mDeleteBtn = (Button) findViewById(R.id.delete_account_btn);
        mDeleteBtn.setOnClickListener(view -> verifyUser());
        findViewById(R.id.delete_account_cancel_btn).setOnClickListener(view -> finish());
    }

    private void initBundle() {
        Intent intent = getIntent();
        baseUrl = intent.getStringExtra("baseUrl");
        username = intent.getStringExtra("username");
        token = intent.getStringExtra("token");
        uid = intent.getStringExtra("uid");
        // Missing extras fall back to defaults: clientId 0, isThirdParty false, and
        // successResultCode RESULT_OK.
        clientId = intent.getIntExtra("clientId", 0);
        platform = intent.getStringExtra("platform");
        isThirdParty = intent.getBooleanExtra("isThirdParty", false);
        successResultCode = intent.getIntExtra("successResultCode", RESULT_OK);
    }

    private void verifyUser() {
        // For a third-party account the hidden field is ignored and an empty password is sent.
        // Otherwise an empty field stops here with a hint, before any request is sent or the
        // button is changed.
        final String password = isThirdParty ? "" : mPasswordEdit.getText().toString();
        if (!isThirdParty && password.isEmpty()) {
            Toast.makeText(this, R.string.delete_account_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays off while a request is under way, so one tap sends one request.
        mDeleteBtn.setEnabled(false);
        // The same password value is passed on to deleteUser, so the delete carries the
        // credentials that were just verified.
        HttpUtil.verifyUser(this, baseUrl, clientId, token, uid, new VerifyUserRequest(username, password, platform),
                new Callback<VerifyUserResponse>() {
                    @Override
                    public void onResponse(Call<VerifyUserResponse> call, Response<VerifyUserResponse> response) {
                        // Retrofit gives a null body for a non-2xx reply, so that case shows the
                        // wrong-password text, just as any non-zero error_id does.
                        if (response.body() != null && response.body().error_id == 0) {
                            deleteUser(password);
                        } else {
                            showError(R.string.delete_account_password_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyUserResponse> call, Throwable t) {
                        // Network or conversion failures land here and show the general failure
                        // text rather than the password one.
                        showError(R.string.delete_account_failed);
                    }
                });
    }

    private void deleteUser(String password) {
        HttpUtil.deleteUser(this, baseUrl, clientId, token, uid, new DeleteUserRequest(username, password, platform),
                new Callback<DeleteUserResponse>() {
                    @Override
                    public void onResponse(Call<DeleteUserResponse> call, Response<DeleteUserResponse> response) {
                        if (response.body() != null && response.body().error_id == 0) {
                            // The caller receives successResultCode only on this path; a failed
                            // step keeps the screen open.
                            setResult(successResultCode);
                            finish();
                        } else {
                            showError(R.string.delete_account_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteUserResponse> call, Throwable t) {
                        showError(R.string.delete_account_failed);
                    }
                });
    }

    /**
     * Every failed step of both requests ends here. It undoes the setEnabled(false) from
     * verifyUser so that a new tap can start the chain again.
     */
    private void showError(int resId) {
        mDeleteBtn.setEnabled(true);
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}

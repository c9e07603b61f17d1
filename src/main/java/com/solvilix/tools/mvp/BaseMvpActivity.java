package com.solvilix.tools.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that serves as the view of its presenters: progress dialog, toasts and closing.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {

    public abstract void showProgressDialog();

    public abstract void showProgressDialog(String message);

    public abstract void dismissProgressDialog();

    public abstract void showToast(String msg);

    public abstract void close();
}

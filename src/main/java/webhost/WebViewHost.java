package webhost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

/**
 * The screen that holds a web page; handlers reach its activity and hear its lifecycle through it.
 */
public interface WebViewHost {

    Activity getActivity();

    Intent getIntent();

    void addLifecycleListener(LifecycleListener listener);

    void removeLifecycleListener(LifecycleListener listener);

    interface LifecycleListener {
        void onCreate(Intent intent, Bundle savedInstanceState);

        boolean onOptionsItemSelected(MenuItem item);

        boolean onCreateOptionsMenu(Menu menu);

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        /** Returns true when the back press was taken. */
        boolean onBackPressed();
    }

    /** A LifecycleListener that hears nothing until a method is overridden. */
    abstract class SimpleLifecycleListener implements LifecycleListener {
        @Override
        public void onCreate(Intent intent, Bundle savedInstanceState) {
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return false;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return false;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }
}

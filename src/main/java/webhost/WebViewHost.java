/*
 * Declares what the screen offers to web page handlers: they reach its activity and intent, and
 * they register LifecycleListeners that the screen calls with the activity's lifecycle, menu,
 * result, permission and back events. SimpleLifecycleListener lets a handler override only the
 * events it needs. Every other callback goes to LifecycleDispatcher, which does nothing and
 * answers false.
 */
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

    /**
     * Listeners are registered by object, and removeLifecycleListener takes the same object that
     * was added.
     */
    void addLifecycleListener(LifecycleListener listener);

    void removeLifecycleListener(LifecycleListener listener);

    /**
     * There is one callback for each Activity method of the same name. The boolean results tell
     * the screen whether the listener took the event, and false lets the screen go on with its own
     * handling.
     */
    interface LifecycleListener {
        void onCreate(Intent intent, Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onNewIntent(Intent intent);

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        boolean onOptionsItemSelected(MenuItem item);

        boolean onCreateOptionsMenu(Menu menu);

        /**
         * data can be null when the finished activity sent no result intent.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        /** Returns true when the result was taken. */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        /** Returns true when the back press was taken. */
        boolean onBackPressed();
    }

    /** A LifecycleListener that answers every callback as LifecycleDispatcher does until overridden. */
    abstract class SimpleLifecycleListener implements LifecycleListener {
        @Override
        public void onCreate(Intent intent, Bundle savedInstanceState) {
            // Each void callback forwards to LifecycleDispatcher, so one class decides the default
            // for every event; a subclass overrides only the events it acts on.
            LifecycleDispatcher.dispatchCreate(this, intent, savedInstanceState);
        }

        @Override
        public void onStart() {
            LifecycleDispatcher.dispatchStart(this);
        }

        @Override
        public void onResume() {
            LifecycleDispatcher.dispatchResume(this);
        }

        @Override
        public void onPause() {
            LifecycleDispatcher.dispatchPause(this);
        }

        @Override
        public void onStop() {
            LifecycleDispatcher.dispatchStop(this);
        }

        @Override
        public void onDestroy() {
            LifecycleDispatcher.dispatchDestroy(this);
        }

        @Override
        public void onNewIntent(Intent intent) {
            LifecycleDispatcher.dispatchNewIntent(this, intent);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            LifecycleDispatcher.dispatchSaveInstanceState(this, outState);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            LifecycleDispatcher.dispatchRestoreInstanceState(this, savedInstanceState);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Answers false unless overridden, so the menu item goes on to the screen.
            return LifecycleDispatcher.dispatchOptionsItemSelected(this, item);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return LifecycleDispatcher.dispatchCreateOptionsMenu(this, menu);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            LifecycleDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A subclass that takes a permission result returns true instead, so the screen does
            // not handle it again.
            return LifecycleDispatcher.dispatchRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

        @Override
        public boolean onBackPressed() {
            // A subclass that overrides this and returns true keeps the screen from its own back
            // handling.
            return LifecycleDispatcher.dispatchBackPressed(this);
        }
    }
}

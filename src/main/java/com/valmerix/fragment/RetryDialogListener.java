/*
 * Reissues the unattempted-tests request for the same course when the error dialog's positive
 * button is pressed; the negative button does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.CommonDialog2;

class RetryDialogListener implements CommonDialog2.CommonDialogCallback {

  final UnAttemptedTestsResolver resolver;

  RetryDialogListener(UnAttemptedTestsResolver resolver) {
    this.resolver = resolver;
  }

  @Override
  public void onPositiveClick() {
    resolver.fragment.loadUnAttemptedTests(resolver.courseId);
  }

  @Override
  public void onNegativeClick() {
  }
}

package com.pelvero.cqbt;

/** MainActivity whose exitApplication is recorded instead of ending the test run's JVM. */
public class ExitRecordingActivity extends MainActivity {
    int exits;

    @Override
    public void exitApplication() {
        exits++;
    }
}

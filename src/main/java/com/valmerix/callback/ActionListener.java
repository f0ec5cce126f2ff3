package com.valmerix.callback;

/** One action to run when its trigger fires. */
public interface ActionListener {
    void onAction();
}

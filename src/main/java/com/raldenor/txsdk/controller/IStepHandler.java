/*
 * One step of the shell's start: state 0 waiting, 1 doing, 2 done.
 */
package com.raldenor.txsdk.controller;

public interface IStepHandler {
    int getState();

    void setState(int s);

    void doing();
}

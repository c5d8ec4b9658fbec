/* Stand-in for the SDK's start-up pipeline task: a task the app runs once at its start. */
package com.tuya.smart.api.start;

public abstract class AbstractPipeLineRunnable implements Runnable {
}

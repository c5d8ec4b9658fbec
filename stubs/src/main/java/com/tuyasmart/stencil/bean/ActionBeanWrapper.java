/* Stand-in for the SDK's wrapper of an action sent over the event bus. */
package com.tuyasmart.stencil.bean;

public class ActionBeanWrapper {
}

/*
 * Carries only the open status, as a string.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

public class GuangZhouOpenBean implements Serializable {
    public String status;
}

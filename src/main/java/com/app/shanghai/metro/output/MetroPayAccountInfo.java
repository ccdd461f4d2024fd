/*
 * The account balance, state and markertingAmount, all kept as strings.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

public class MetroPayAccountInfo implements Serializable {
    public String accountBalance;
    public String accountState;
    public String markertingAmount;
}

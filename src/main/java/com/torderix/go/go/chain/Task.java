/*
 * One step of a TaskChain, which is given the chain it runs in.
 */
package com.torderix.go.go.chain;

public interface Task {
    void run(TaskChain chain);
}

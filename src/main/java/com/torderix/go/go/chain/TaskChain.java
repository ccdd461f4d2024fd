package com.torderix.go.go.chain;

/**
 * 函数式流水线, 链式调用方式
 */
public class TaskChain {
    private TaskChain next = null;
    private TaskChain prev = null;
    private Task task = null;

    public TaskChain() {

    }

    public TaskChain(Task task) {
        this.task = task;
    }

    /**
     * 链接两个task
     *
     * @param nextTask 若为非null, 则继续调用链接,否则执行整个链
     */
    public TaskChain chain(Task nextTask) {
        TaskChain newChain = null;
        if (nextTask == null) {
            run();
        } else {
            newChain = new TaskChain(nextTask);
            this.next = newChain;
            newChain.prev = this;
        }
        return newChain;
    }


    public void run() {
        // Walks prev links back to the head, so run() from any node starts the first task.
        if (prev != null) {
            //直到链头,开始运行
            prev.run();
        } else if (task != null) {
            task.run(this);
        } else {
            // A head made without a task starts with the task after it.
            runNext();
        }
    }


    public void runNext() {
        if (next != null) {
            // Unlinks this node from earlier ones, so a later run() on it starts here. It does
            // nothing on the last node.
            prev = null;
            next.task.run(next);
        }
    }
}

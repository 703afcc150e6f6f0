/*
 * Groups a Printtask with its own Dataflag and Changes references; either constructor may be used,
 * and the empty one leaves all three null.
 */
package com.bellalor.mgt.pojo;

public class PrinttaskNew {
    
    private Printtask task;
    private Dataflag dataflag;
    private Changes changes;

    public PrinttaskNew() {
    }
    
    /**
     * Stores the given references as they are, so this dataflag and the Printtask's own dataflag
     * can differ or be the same object.
     */
    public PrinttaskNew(Printtask task, Dataflag dataflag, Changes changes) {
        super();
        this.task = task;
        this.dataflag = dataflag;
        this.changes = changes;
    }

    public Printtask getTask() {
        return this.task;
    }
    public void setTask(Printtask task) {
        this.task = task;
    }
    public Dataflag getDataflag() {
        return this.dataflag;
    }
    public void setDataflag(Dataflag dataflag) {
        this.dataflag = dataflag;
    }

    public Changes getChanges() {
        return this.changes;
    }

    public void setChanges(Changes changes) {
        this.changes = changes;
    }
    
}

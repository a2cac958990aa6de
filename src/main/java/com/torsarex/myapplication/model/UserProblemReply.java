/*
 * Stores one reply linked to a problem by its string ProblemID, with its own ID, text content, a
 * creation time and a teacher's name, each through a direct accessor.
 */
package com.torsarex.myapplication.model;

public class UserProblemReply {
    String ID;
    String ProblemID;
    String Content;
    /**
     * Unlike UserNote, the creation time here is a primitive long, so an unset value reads as 0
     * rather than null.
     */
    long CreateDateUnix;
    String TeacherName;

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the assignment would only
     * write the parameter back to itself.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProblemID() {
        return ProblemID;
    }

    public void setProblemID(String problemID) {
        ProblemID = problemID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getCreateDateUnix() {
        return CreateDateUnix;
    }

    public void setCreateDateUnix(long createDateUnix) {
        CreateDateUnix = createDateUnix;
    }
}

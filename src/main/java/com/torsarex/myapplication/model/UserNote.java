/*
 * Stores one note tied to a question by its string QuestionID, with its own NotesID, text content
 * and creation time, all through direct accessors.
 */
package com.torsarex.myapplication.model;

public class UserNote {
    String NotesID;
    String QuestionID;
    String Content;
    /**
     * CreateDateUnix is a boxed Long, so it is null until set, and unboxing that null into a long
     * throws a NullPointerException.
     */
    Long CreateDateUnix;

    public String getNotesID() {
        return NotesID;
    }

    public void setNotesID(String notesID) {
        NotesID = notesID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Long getCreateDateUnix() {
        return CreateDateUnix;
    }

    public void setCreateDateUnix(Long createDateUnix) {
        CreateDateUnix = createDateUnix;
    }
}

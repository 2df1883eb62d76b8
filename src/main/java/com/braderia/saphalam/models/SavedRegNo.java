package com.braderia.saphalam.models;

/**
 * The java POJO class to work as the model member for saved register number spinner bindings
 */
public class SavedRegNo {
    int id;
    String registerNo;
    String dateOfBirth;
    String course;

    public SavedRegNo(int id, String registerNo, String dateOfBirth, String course) {
        this.id = id;
        this.registerNo = registerNo;
        this.dateOfBirth = dateOfBirth;
        this.course = course;
    }

    public int getId() {
        return id;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getCourse() {
        return course;
    }
}

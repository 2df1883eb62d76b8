package com.braderia.saphalam.models;

public class Subjects {
    String regnum;
    String subname;
    String grade;

    public Subjects() {
    }

    /**
     * This method is used to initialise the details of a subject as an object
     *
     * @param regnum  is the registration number of the student for which the details is been requested.
     * @param subname is the name of the subject.
     * @param grade   is the student grade.
     */
    public Subjects(String regnum, String subname, String grade) {
        this.regnum = regnum;
        this.subname = subname;
        this.grade = grade;
    }

    /**
     * This method is used to get the registration number for the given subject
     */
    public String getRegnum() {
        return regnum;
    }

    /**
     * This method used to get the name of the subject
     *
     * @return subject name
     */
    public String getSubname() {
        return subname;
    }

    /**
     * This method used to get the final grade of the subject
     *
     * @return grade
     */
    public String getSubgrade() {
        return grade;
    }
}

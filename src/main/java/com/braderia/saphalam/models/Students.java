/*
 * Holds one student's record as seven strings that the constructor fills and the getters return,
 * with no setters and no checks on the values.
 */
package com.braderia.saphalam.models;

public class Students {
    String regnum;
    String name;
    String school;
    String sex;
    String category;
    String caste;
    String status;

    /**
     * Leaves every field null, so each getter returns null unless the seven-argument constructor
     * is used instead.
     */
    public Students() {
    }

    /**
     * Used as a constructor for the students
     */
    public Students(String regnum,
                    String name,
                    String school,
                    String sex,
                    String category,
                    String caste,
                    String status) {
        // Each argument is stored exactly as given, so null or empty values reach the getters
        // unchanged.
        this.regnum = regnum;
        this.name = name;
        this.school = school;
        this.sex = sex;
        this.category = category;
        this.caste = caste;
        this.status = status;
    }

    /**
     * Used to get the registration number of the student
     */
    public String getRegnum() {
        return regnum;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getSex() {
        return sex;
    }

    public String getCategory() {
        return category;
    }

    public String getCaste() {
        return caste;
    }

    public String getStatus() {
        return status;
    }
}

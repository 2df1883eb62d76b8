package com.braderia.saphalam.models;

/**
 * This class is used as a model class to take the subject details as an object
 */
public class HSSubjects {
    String subname;
    String grade;
    String fce; //First year continues evaluation
    String fpe; //First year practical exam/record
    String fte; //First year term exam
    String ftot; //First year total
    String sce; //Second year continues evaluation
    String spe; //Second year practical exam/record
    String ste; //Second year term exam
    String stot; //Second year total
    String tce; //Third year continues evaluation
    String tpe; //Third year practical exam/record
    String tte; //Third year term exam
    String tot; //Third year total
    boolean isTwoRow = false;

    /**
     * An empty constructor
     */
    public HSSubjects() {
    }

    /**
     * This method is used to initialise the details of a subject as an object
     *
     * @param subname is the name of the subject.
     * @param grade   is the student grade.
     * @param fce     is the first cont exam grade.
     * @param fpe     is the first pract exam grade
     * @param fte     is the first term exam grade
     * @param ftot    is the first total marks of the sub
     * @param sce     is the second cont exam grade
     * @param spe     is the second pract exam grade
     * @param ste     is the second term exam grade
     * @param stot    is the second total marks of the sub
     * @param tce     is the third cont exam grade
     * @param tpe     is the third pract exam grade
     * @param tte     is the third term exam grade
     * @param tot     is the third total marks of the sub
     */
    public HSSubjects(String subname,
                      String grade,
                      String fce,
                      String fpe,
                      String fte,
                      String ftot,
                      String sce,
                      String spe,
                      String ste,
                      String stot,
                      String tce,
                      String tpe,
                      String tte,
                      String tot
    ) {
        this.subname = subname;
        this.grade = grade;
        this.fce = fce;
        this.fpe = fpe;
        this.fte = fte;
        this.ftot = ftot;
        this.sce = sce;
        this.spe = spe;
        this.ste = ste;
        this.stot = stot;
        this.tce = tce;
        this.tpe = tpe;
        this.tte = tte;
        this.tot = tot;
    }

    /**
     * similar to the above constructor having flag for two line display as boolean
     */
    public HSSubjects(String subname
            , String grade
            , String fce
            , String ftot
            , String sce
            , String stot
            , String tce
            , String tot
            , boolean isTwoRow
    ) {
        this.subname = subname;
        this.grade = grade;
        this.fce = fce;
        this.ftot = ftot;
        this.sce = sce;
        this.stot = stot;
        this.tce = tce;
        this.tot = tot;
        this.isTwoRow = isTwoRow;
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
     * This method used to get the first year continue marks of the subject
     *
     * @return first year cont marks
     */
    public String getFce() {
        return fce;
    }

    /**
     * This method used to get the first year pract marks of the subject
     *
     * @return first year pract marks
     */
    public String getFpe() {
        return fpe;
    }

    /**
     * This method used to get the first year term marks of the subject
     *
     * @return first year term marks
     */
    public String getFte() {
        return fte;
    }

    /**
     * This method used to get the first year total marks of the subject
     *
     * @return first year total marks
     */
    public String getFtot() {
        return ftot;
    }

    /**
     * This method used to get the second year cont marks of the subject
     *
     * @return second year cont marks
     */
    public String getSce() {
        return sce;
    }

    /**
     * This method used to get the second year pract marks of the subject
     *
     * @return second year pract marks
     */
    public String getSpe() {
        return spe;
    }

    /**
     * This method used to get the second year term marks of the subject
     *
     * @return second year term marks
     */
    public String getSte() {
        return ste;
    }

    /**
     * This method used to get the second year total marks of the subject
     *
     * @return second year total marks
     */
    public String getStot() {
        return stot;
    }

    /**
     * This method used to get the third year continue marks of the subject
     *
     * @return third year cont marks
     */
    public String getTce() {
        return tce;
    }

    /**
     * This method used to get the third year pract marks of the subject
     *
     * @return third year pract marks
     */
    public String getTpe() {
        return tpe;
    }

    /**
     * This method used to get the third year term marks of the subject
     *
     * @return third year term marks
     */
    public String getTte() {
        return tte;
    }

    /**
     * This method used to get the third year total marks of the subject
     *
     * @return third year total marks
     */
    public String getTot() {
        return tot;
    }

    /**
     * @return the boolean is two line view
     */
    public boolean isTwoRow() {
        return isTwoRow;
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

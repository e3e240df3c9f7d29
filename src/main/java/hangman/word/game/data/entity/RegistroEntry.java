/*
 * Holds one "registros" row. It is built either empty, for a new record, or through the full
 * constructor. getVeces and setVeces read and write vistaIng under a second name, so the two are
 * one value. The session field is transient, so it stays out of Java serialization, and it is set
 * only through setDaoSession.
 */
package hangman.word.game.data.entity;

import hangman.word.game.data.entity.greendao.session.DaoSession;

/**
 * One row of the "registros" table: a word played (ing) and how many times it was chosen
 * (vistaIng, the column vista_ing, also read as veces), with spare columns ri1-ri5 and rs1-rs5.
 */
public class RegistroEntry {

    public Long id;
    public String ing;
    public int vistaIng;
    public int ri1;
    public int ri2;
    public int ri3;
    public int ri4;
    public int ri5;
    public String rs1;
    public String rs2;
    public String rs3;
    public String rs4;
    public String rs5;
    private transient DaoSession daoSession;

    /**
     * Leaves id null and every number at 0, a blank record to be filled through its setters before
     * it is stored.
     */
    public RegistroEntry() {
    }

    public RegistroEntry(Long id, String ing, int vistaIng, int ri1, int ri2, int ri3, int ri4, int ri5,
            String rs1, String rs2, String rs3, String rs4, String rs5) {
        this.id = id;
        this.ing = ing;
        this.vistaIng = vistaIng;
        this.ri1 = ri1;
        this.ri2 = ri2;
        this.ri3 = ri3;
        this.ri4 = ri4;
        this.ri5 = ri5;
        this.rs1 = rs1;
        this.rs2 = rs2;
        this.rs3 = rs3;
        this.rs4 = rs4;
        this.rs5 = rs5;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getIng() {
        return ing;
    }

    public void setIng(String ing) {
        this.ing = ing;
    }

    /**
     * Same value as vistaIng. After setVeces(2), the vista_ing column holds 2, which GameTest
     * reads when a word is chosen a second time.
     */
    public int getVeces() {
        return vistaIng;
    }

    public void setVeces(int veces) {
        this.vistaIng = veces;
    }

    public int getRi1() {
        return ri1;
    }

    public int getRi2() {
        return ri2;
    }

    public int getRi3() {
        return ri3;
    }

    public int getRi4() {
        return ri4;
    }

    public int getRi5() {
        return ri5;
    }

    public String getRs1() {
        return rs1;
    }

    public String getRs2() {
        return rs2;
    }

    public String getRs3() {
        return rs3;
    }

    public String getRs4() {
        return rs4;
    }

    public String getRs5() {
        return rs5;
    }
}

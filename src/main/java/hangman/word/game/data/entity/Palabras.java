/*
 * Holds one "palabras" row, filled through its all-fields constructor with no checks, so null text
 * stays null. Every field is public, but only some have getters. vistaIng is the only field with a
 * setter, and GameTest reads vista_ing as 1 in palabras.db after one round. So this is the count
 * that changes and is written back.
 */
package hangman.word.game.data.entity;

/**
 * One row of the "palabras" table: an encrypted word (ing), its language (esp), category,
 * difficulty, definition and how often it was seen (vistaIng, the column vista_ing).
 */
public class Palabras {

    /**
     * A boxed Long, so a row not yet inserted can carry a null key.
     */
    public Long id;
    public String ing;
    public String esp;
    public int vistaIng;
    public int vistaEsp;
    public int catId;
    public String catEsp;
    public String catIng;
    public int frecuencia;
    public int distintos;
    public int length;
    public String wordtype;
    public String definition;
    public int dificultad;
    public int nivel;
    public int fnormalizada;

    public Palabras(Long id, String ing, String esp, int vistaIng, int vistaEsp, int catId, String catEsp,
            String catIng, int frecuencia, int distintos, int length, String wordtype, String definition,
            int dificultad, int nivel, int fnormalizada) {
        this.id = id;
        this.ing = ing;
        this.esp = esp;
        this.vistaIng = vistaIng;
        this.vistaEsp = vistaEsp;
        this.catId = catId;
        this.catEsp = catEsp;
        this.catIng = catIng;
        this.frecuencia = frecuencia;
        this.distintos = distintos;
        this.length = length;
        this.wordtype = wordtype;
        this.definition = definition;
        this.dificultad = dificultad;
        this.nivel = nivel;
        this.fnormalizada = fnormalizada;
    }

    public String getEsp() {
        return esp;
    }

    public int getVistaEsp() {
        return vistaEsp;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatEsp() {
        return catEsp;
    }

    public String getCat_ing() {
        return catIng;
    }

    public int getFrecuencia() {
        return frecuencia;
    }

    public int getDistintos() {
        return distintos;
    }

    public int getLength() {
        return length;
    }

    public int getFnormalizada() {
        return fnormalizada;
    }

    /**
     * The getter and setter names use the column spelling vista_ing, not the field name, so
     * callers must use these names.
     */
    public int getVista_ing() {
        return vistaIng;
    }

    public void setVista_ing(int vistaIng) {
        this.vistaIng = vistaIng;
    }
}

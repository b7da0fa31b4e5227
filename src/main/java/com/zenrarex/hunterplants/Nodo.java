package com.zenrarex.hunterplants;

/**
 * Move ficha to (MI,MJ), then shoot (DI,DJ); P scores it, U adds lookahead.
 */
public class Nodo {
    public int MI,MJ,DI,DJ;  // mover i j, disparo i j
    public float P, U;
    public Ficha ficha;

    public Nodo(int MI, int MJ, int DI, int DJ, Ficha f){
        ficha =f;
        this.MI = MI;
        this.MJ = MJ;
        this.DI = DI;
        this.DJ = DJ;
    }

}

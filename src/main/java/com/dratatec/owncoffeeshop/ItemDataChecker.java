package com.dratatec.owncoffeeshop;

public abstract class ItemDataChecker{
    //Abstrak method untuk checkSyarat
    public abstract String checkSyarat(int index);
}

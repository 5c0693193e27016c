package com.draranix.volvo.Entity;

/**
 * Details of one car, stored by CarDao under its VIN. The points (bonus, expireBonus6,
 * expireBonus12) are kept as the text the server sent.
 */
public class Car {
    public String VIN = null;
    public String img = null;
    public String licensePlate = null;
    public String type = null;
    public String bonus = null;
    public String expireBonus6 = null;
    public String expireBonus12 = null;

    public Car() {
    }

    public Car(String VIN, String img, String licensePlate, String type, String bonus,
               String expireBonus6, String expireBonus12) {
        this.VIN = VIN;
        this.img = img;
        this.licensePlate = licensePlate;
        this.type = type;
        this.bonus = bonus;
        this.expireBonus6 = expireBonus6;
        this.expireBonus12 = expireBonus12;
    }
}

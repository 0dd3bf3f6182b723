/*
 * Holds a recognised plate's number and colour as plain strings.
 */
package vehiclenum.activity;

/**
 * 识别到的车牌：号码和颜色
 */
public class PlateNumber {
    private String carNo;
    private String color;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

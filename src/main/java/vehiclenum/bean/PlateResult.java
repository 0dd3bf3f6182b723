/*
 * Holds a semicolon-separated plate string and splits it on each call: field 0 is the number,
 * field 1 the colour.
 */
package vehiclenum.bean;

public class PlateResult {
    private String result;

    public PlateResult(String result){
        this.result=result;

    }

    public String getResult() {
        return result;
    }

    //返回车牌颜色
    public String getColor(){
        // Throws when the string has no semicolon.
        return this.result.split(";")[1];
    }

    //返回车牌号码
    public String getNumber(){
        return this.result.split(";")[0];
    }

    public void setResult(String result) {
        this.result = result;
    }
}

/*
 * Mutable pair of integer x and y coordinates, zero when built without arguments.
 */
package unnamed;

public class Point {
    public Point(int xx, int yy){
        x = xx;
        y = yy;
    }
    public Point(){
        this(0,0);
    }
    public int x,y;
}

/*
 * Mutable holder of one car's listing values, filled field by field through its setters.
 * SearchResultFragment gets each one from CarWishListFragment.car and hands the list to a
 * CarListAdapter. Every value except imagecnt is kept as a String, so numbers such as year or km
 * are stored as text.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class CarModel {

    private String id;
    private String bmv;
    private String price;
    private String year;
    private String km;
    private String fuel;
    private String owner;
    private String gear;
    private String image;
    /**
     * The one int field: left unset it reads 0, while any unset String field reads null.
     */
    private int imagecnt;
    private String maker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBmv(String bmv) {
        this.bmv = bmv;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImagecnt() {
        return imagecnt;
    }

    public void setImagecnt(int imagecnt) {
        this.imagecnt = imagecnt;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }
}

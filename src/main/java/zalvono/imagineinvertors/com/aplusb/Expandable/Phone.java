package zalvono.imagineinvertors.com.aplusb.Expandable;

// one left/right row of a features or spec group
public class Phone {

    private String name;
    private String nameitems;

    public Phone(String name, String nameitems) {
        this.name = name;
        this.nameitems = nameitems;
    }

    public String getName() {
        return name;
    }

    public String getNameitems() {
        return nameitems;
    }
}

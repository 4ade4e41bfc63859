package zalvono.imagineinvertors.com.aplusb.Models;

import zalvono.imagineinvertors.com.aplusb.Adapter.MakerData;

// An image of a car: the same id and value pair as a maker, the value being the image URL.
public class ImageListData extends MakerData {
}

/*
 * Declares OrderModel, an empty public class with no fields or methods.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class OrderModel {
}

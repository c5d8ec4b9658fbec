package unnamed;

/** The body of a shop update (IShopHouseManager.updateShopInfo). */
public class ShopInfoBody {
}

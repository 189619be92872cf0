// Stand-in for the maker's shared library (exception classes), written from this project's calls.
package javax.com.yonghui.common.exception.order;

import javax.com.yonghui.common.exception.BaseKnownException;

/** An ordered item the shop does not carry; code 404. The argument names the goods. */
public class GoodsNotFoundException extends BaseKnownException {
    private static final long serialVersionUID = 1L;

    public GoodsNotFoundException(String goodsName) {
        super(404, "商品不存在: " + goodsName);
    }
}

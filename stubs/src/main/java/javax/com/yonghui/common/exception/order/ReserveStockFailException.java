// Stand-in for the maker's shared library (exception classes), written from this project's calls.
package javax.com.yonghui.common.exception.order;

import javax.com.yonghui.common.exception.BaseKnownException;

/** Stock that could not be reserved for an order; code 409. The argument names the goods. */
public class ReserveStockFailException extends BaseKnownException {
    private static final long serialVersionUID = 1L;

    public ReserveStockFailException(String goodsName) {
        super(409, "库存不足: " + goodsName);
    }
}

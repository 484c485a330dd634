package unnamed;

import java.io.Serializable;

/**
 * Base of the WeChat response beans.
 */
public class BaseBean implements Serializable {
}

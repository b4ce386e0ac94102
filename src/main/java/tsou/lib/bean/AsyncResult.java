package tsou.lib.bean;

import java.util.List;

/**
 * A loaded list handed to a page.
 */
public class AsyncResult<T> {
	public String msg;
	public List<T> list;
}

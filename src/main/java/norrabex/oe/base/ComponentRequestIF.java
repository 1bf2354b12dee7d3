package norrabex.oe.base;

import norrabex.dataflow.Request;

/**
 * Class provides an interface to access a Request.
 */
public interface ComponentRequestIF
{
  /**
   * Gets the Request.
   * @return Request
   */
  Request getRequest();
}

/*
 * Views are typed by their presenter and declare no methods.
 */
package com.velmelio.WQTaxi.common.mvp;

public interface IView<P extends IPersenter> {
}

/*
 * Contract for supplying a block model built with a given model controller.
 */
package jp.zenrolix.core.blockcopier;

import jp.zenrolix.core.util.IModel;
import jp.zenrolix.core.util.IModelController;

public interface IItemBlockModelHolder {
	IModel GetBlockModel(IModelController controller);
}

/*
 * Contract for a collider that can be deleted and asked whether it is dead.
 */
package jp.zenrolix.core.blockcopier;

public interface IModelCollider {
	void Delete();
	boolean IsDead();
}

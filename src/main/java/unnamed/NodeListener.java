/*
 * Callback handed the node that fired, such as a clicked widget or an expired timer.
 */
package unnamed;

/*
 * 组件动作监听器: 组件被触发时接收通知.
 * */
public interface NodeListener {
	void onAction(Node node);
}

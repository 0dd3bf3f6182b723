package cn.com.teltator.livesdk.permission;

/**
 * 权限
 */

enum Permissions {
	/**
	 * 准许
	 */
	GRANTED,

	/**
	 * 拒绝
	 */
	DENIED,

	/**
	 * 未找到
	 */
	NOT_FOUND
}

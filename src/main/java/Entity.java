/**
 * 游戏中的一个实体：玩家、敌鱼、道具、珍珠、贝壳、气泡、水母、鲨鱼或飘起的分数。
 * kind为0表示空位，可以再分配。
 */
public class Entity {
	/**
	 * 实体种类
	 */
	public int kind;
	/**
	 * 大小等级，大的吃小的
	 */
	public int level;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * 当前状态的计时
	 */
	public int timer;
	/**
	 * 朝向：0向右，1向左
	 */
	public int facing;
	public int state;
	/**
	 * 飘起的分数值
	 */
	public int value;
	/**
	 * 敌鱼发现玩家的距离
	 */
	public int margin;
}

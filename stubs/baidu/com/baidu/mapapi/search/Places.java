// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.search;

import com.baidu.mapapi.map.GeoPoint;

/**
 * The places MKSearch answers from: sample data made up for the stand-in (names and addresses after
 * streets and landmarks of the cities, not checked). Columns: name, address, category word, city,
 * latitude, longitude. Dongcheng has more than 30 pharmacies so that a search with the app's page
 * capacity of 30 has a second page; the few places elsewhere let the city and district filters
 * show.
 */
final class Places {

	/** Numbers the places for their uid, in the order below. */
	private static int count;

	static final Place[] ALL = {
		place("王府井药店", "东城区王府井大街138号", "药店", "北京市", 39.9147, 116.4108),
		place("东单药店", "东城区东单北大街56号", "药店", "北京市", 39.9135, 116.4175),
		place("东四北大街药店", "东城区东四北大街211号", "药店", "北京市", 39.9340, 116.4170),
		place("东四南大街药店", "东城区东四南大街89号", "药店", "北京市", 39.9240, 116.4170),
		place("朝内药店", "东城区朝阳门内大街102号", "药店", "北京市", 39.9245, 116.4260),
		place("东直门内药店", "东城区东直门内大街15号", "药店", "北京市", 39.9410, 116.4250),
		place("北新桥药店", "东城区北新桥三条6号", "药店", "北京市", 39.9420, 116.4160),
		place("雍和宫大街药店", "东城区雍和宫大街58号", "药店", "北京市", 39.9450, 116.4170),
		place("安定门药店", "东城区安定门内大街120号", "药店", "北京市", 39.9440, 116.4080),
		place("交道口药店", "东城区交道口南大街33号", "药店", "北京市", 39.9380, 116.4040),
		place("鼓楼东大街药店", "东城区鼓楼东大街71号", "药店", "北京市", 39.9410, 116.3990),
		place("地安门药店", "东城区地安门东大街45号", "药店", "北京市", 39.9320, 116.4000),
		place("美术馆药店", "东城区美术馆东街9号", "药店", "北京市", 39.9260, 116.4110),
		place("灯市口药店", "东城区灯市口大街27号", "药店", "北京市", 39.9190, 116.4140),
		place("金宝街药店", "东城区金宝街52号", "药店", "北京市", 39.9160, 116.4230),
		place("建国门药店", "东城区建国门内大街18号", "药店", "北京市", 39.9070, 116.4280),
		place("崇文门外药店", "东城区崇文门外大街40号", "药店", "北京市", 39.8980, 116.4170),
		place("崇文门内药店", "东城区崇文门内大街8号", "药店", "北京市", 39.9020, 116.4170),
		place("前门大街药店", "东城区前门大街76号", "药店", "北京市", 39.8960, 116.3980),
		place("珠市口药店", "东城区珠市口东大街19号", "药店", "北京市", 39.8910, 116.4040),
		place("天坛路药店", "东城区天坛路63号", "药店", "北京市", 39.8850, 116.4080),
		place("天坛东路药店", "东城区天坛东路72号", "药店", "北京市", 39.8800, 116.4200),
		place("磁器口药店", "东城区磁器口大街11号", "药店", "北京市", 39.8930, 116.4210),
		place("广渠门药店", "东城区广渠门内大街90号", "药店", "北京市", 39.8930, 116.4330),
		place("龙潭路药店", "东城区龙潭路5号", "药店", "北京市", 39.8820, 116.4300),
		place("体育馆路药店", "东城区体育馆路26号", "药店", "北京市", 39.8850, 116.4250),
		place("幸福大街药店", "东城区幸福大街37号", "药店", "北京市", 39.8880, 116.4270),
		place("东花市药店", "东城区东花市大街14号", "药店", "北京市", 39.8960, 116.4320),
		place("和平里中街药店", "东城区和平里中街12号", "药店", "北京市", 39.9590, 116.4180),
		place("和平里西街药店", "东城区和平里西街48号", "药店", "北京市", 39.9600, 116.4100),
		place("安定门外药店", "东城区安定门外大街99号", "药店", "北京市", 39.9530, 116.4080),
		place("东直门南大街药店", "东城区东直门南大街3号", "药店", "北京市", 39.9390, 116.4330),
		place("张自忠路药店", "东城区张自忠路21号", "药店", "北京市", 39.9330, 116.4110),
		place("永定门内药店", "东城区永定门内大街35号", "药店", "北京市", 39.8720, 116.4040),
		place("故宫博物院", "东城区景山前街4号", "景点", "北京市", 39.9163, 116.3972),
		place("天坛公园", "东城区天坛东里甲1号", "景点", "北京市", 39.8822, 116.4066),
		place("雍和宫", "东城区雍和宫大街12号", "景点", "北京市", 39.9470, 116.4170),
		place("地坛公园", "东城区安定门外大街", "景点", "北京市", 39.9520, 116.4130),
		place("国子监", "东城区国子监街15号", "景点", "北京市", 39.9460, 116.4130),
		place("南锣鼓巷", "东城区南锣鼓巷", "景点", "北京市", 39.9370, 116.4030),
		place("北京协和医院", "东城区帅府园1号", "医院", "北京市", 39.9130, 116.4160),
		place("北京同仁医院", "东城区东交民巷1号", "医院", "北京市", 39.9030, 116.4170),
		place("北京医院", "东城区大华路1号", "医院", "北京市", 39.9040, 116.4150),
		place("北京中医医院", "东城区美术馆后街23号", "医院", "北京市", 39.9290, 116.4080),
		place("北京市普仁医院", "东城区崇文门外大街100号", "医院", "北京市", 39.8880, 116.4170),
		place("大华电影院", "东城区东单北大街82号", "影院", "北京市", 39.9170, 116.4170),
		place("东方新天地影城", "东城区东长安街1号", "影院", "北京市", 39.9090, 116.4130),
		place("新世界影城", "东城区崇文门外大街3号", "影院", "北京市", 39.8970, 116.4180),
		place("东直门影城", "东城区东直门内大街2号", "影院", "北京市", 39.9400, 116.4300),
		place("首都剧场", "东城区王府井大街22号", "剧场", "北京市", 39.9200, 116.4110),
		place("长安大戏院", "东城区建国门内大街7号", "剧场", "北京市", 39.9080, 116.4270),
		place("保利剧院", "东城区东直门南大街14号", "剧场", "北京市", 39.9340, 116.4340),
		place("东方先锋剧场", "东城区东单三条8号", "剧场", "北京市", 39.9150, 116.4160),
		place("北兵马司剧场", "东城区北兵马司胡同", "剧场", "北京市", 39.9390, 116.4020),
		place("三里屯药店", "朝阳区三里屯路19号", "药店", "北京市", 39.9360, 116.4550),
		place("国贸影城", "朝阳区建国门外大街1号", "影院", "北京市", 39.9090, 116.4580),
		place("国家大剧院", "西城区西长安街2号", "剧场", "北京市", 39.9030, 116.3890),
		place("南京东路药店", "黄浦区南京东路300号", "药店", "上海市", 31.2370, 121.4800),
		place("上海大剧院", "黄浦区人民大道300号", "剧场", "上海市", 31.2300, 121.4700),
		place("外滩", "黄浦区中山东一路", "景点", "上海市", 31.2400, 121.4900)
	};

	private Places() {
	}

	static Place byUid(String uid) {
		for (Place place : ALL) {
			if (place.uid.equals(uid)) {
				return place;
			}
		}
		return null;
	}

	private static Place place(String name, String address, String category, String city,
			double latitude, double longitude) {
		return new Place("poi" + (++count), name, address, category, city,
				(int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	static final class Place {
		final String uid;
		final String name;
		final String address;
		final String category;
		final String city;
		final int latitudeE6;
		final int longitudeE6;

		Place(String uid, String name, String address, String category, String city,
				int latitudeE6, int longitudeE6) {
			this.uid = uid;
			this.name = name;
			this.address = address;
			this.category = category;
			this.city = city;
			this.latitudeE6 = latitudeE6;
			this.longitudeE6 = longitudeE6;
		}

		boolean matches(String key) {
			if (name.contains(key)) {
				return true;
			}
			if (!key.contains(category)) {
				return false;
			}
			String rest = key.replace(category, "");
			return name.contains(rest) || address.contains(rest);
		}

		MKPoiInfo toPoiInfo() {
			MKPoiInfo info = new MKPoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = address;
			info.pt = new GeoPoint(latitudeE6, longitudeE6);
			return info;
		}
	}
}

/*
 * Holds one ad's settings, mostly as strings that default to empty, and reorders lists of them.
 * processNewAdList walks a list and finds runs of adjacent entries that have the same parsed
 * price. It passes each run longer than one entry to getPartialSort, then renumbers order from 1
 * in list order. getPartialSort moves an entry of one fixed adtype to the front of its run and
 * sorts the rest by order, smallest first. Prices are parsed with Double.parseDouble, so an empty
 * or non-numeric price makes these sort helpers throw.
 */
package com.prilatec.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdEntry {
	
	public static final String BANNER_320x50 = "320x50";
	public static final String BANNER_320x100 = "320x100";
	public static final String BANNER_300x250 = "300x250";
	public static String MALE = "m";
	public static String FEMALE = "f";
		
	private String bannerid = "";
	private String campaignid = "";
	private String zoneid; 
	private String width = "";
	private String height = "";
	private String adcode = "";
	private String pubid = "";
	private String adtype = "";
	private String logurl = "";
	private String advidx = "";
	private String areaidx = "";
	private int order = 0;
	private String price = "";
	private String adid = "";
	private String uuid = "";
	private String region = "";
	private String realzoneid = "";
	private String passback = "";
	private int weight = 100;
	private int weightorder = 0;
	private String obhversion = "";
	private String country = "";
	private String publishercode = "";
	private String mediacode = "";
	private String sectioncode = "";
	private String gender = "";
	/**
	 * Starts at -1 until setAge is called; weight starts at 100 and the other int fields at 0.
	 */
	private int age = -1;
	private String keyword = "";
	private String directNo = "";
	private boolean isCrossCall = false;
	private String bSize = "";


	/**
	 * Orders entries by their order field, smallest first; getPartialSort uses it inside a run of
	 * equal price.
	 */
	public static class CompareOrderAsc implements Comparator<AdEntry> {

	    @Override
	    public int compare(AdEntry o1, AdEntry o2) {

	    	return Integer.valueOf(o1.getOrder()).compareTo(Integer.valueOf(o2.getOrder()));
	    }
	}


	/**
	 * Orders entries by parsed price, highest first: for prices 1.5 and 2.0, the 2.0 entry comes
	 * first. A price that does not parse throws NumberFormatException out of compare.
	 */
	static public class CompareFPDesc implements Comparator<AdEntry> {

		@Override
		public int compare(AdEntry o1, AdEntry o2) {
			Double fp1 = Double.parseDouble(o1.getPrice());
			Double fp2 = Double.parseDouble(o2.getPrice());

			return fp2.compareTo(fp1);
		}
	}


	/**
	 * Rewrites positions low..high of list in place, with both ends inclusive, and returns the
	 * same list. Entries whose adtype equals the fixed literal are kept out of the sort, and the
	 * last such index found is remembered; that entry is written at low. The other entries, sorted
	 * by order ascending, fill the positions that follow.
	 */
	private static List<AdEntry> getPartialSort(List<AdEntry> list, int low,int high){
		try {
			List<AdEntry > listForSorting = new ArrayList<AdEntry >();

			int biddingadnetworkIndex = -1 ;
			for(int index=low; index<=high; index++){
				if( list.get(index).getAdtype().equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")){
					biddingadnetworkIndex = index;
				}else{
					listForSorting.add(list.get(index));
				}
			}

			Collections.sort(listForSorting, new CompareOrderAsc());

			if( biddingadnetworkIndex != -1  ){
				AdEntry biddingadnetwork = list.get(biddingadnetworkIndex) ;
				// Calling remove and then add at the same index replaces one slot, so the list
				// size and the entries outside the range stay as they were.
				list.remove(low);
				list.add(low, biddingadnetwork);
				low++;
			}

			for(int index=0; index<listForSorting.size(); index++){
				AdEntry item = listForSorting.get(index);
				list.remove(low);
				list.add(low, item);
				low++;
			}
		}catch (Exception e){
			LogUtil.write_Log("","Bidmad"+" Sort Exception");
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Regroups and renumbers adList in place and returns it. Example: prices 2, 1, 1 with orders
	 * 5, 9, 3 form the runs [0] and [1..2]. The second run is sorted by order into orders 3, 9,
	 * and then all entries get orders 1, 2, 3.
	 */
	public static List<AdEntry> processNewAdList(List<AdEntry> adList)
	{
		// The work happens on a copy, so adList stays untouched until every price has parsed; it
		// is only cleared after the loop.
		List<AdEntry> tempList = new ArrayList<AdEntry>(adList);
		try{
			int index = -1;
			int listcnt = adList.size();
			double pfp = -1;
			int adOrder = 1;
			// Both start at -1; the first entry sets lowIndex, and after that lowIndex only
			// changes at a run boundary.
			int lowIndex = index;
			int highIndex = index;


			int i = 0;
			for(AdEntry ar : adList)
			{
				double cfp = Double.parseDouble(ar.getPrice());

				// The first price seeds pfp, so the first entry starts a run.
				if( pfp == -1) pfp = cfp;

				if( pfp == cfp) {
					if (lowIndex == -1) lowIndex = i;
					highIndex = i;
				}

				// A run ends when the price changes or the last entry is reached. On a change, the
				// new entry starts the next run at i, and runs of one entry are left as they are.
				if( (pfp != cfp|| (listcnt-1) == i ) ){

					if( (highIndex - lowIndex) > 0){
						tempList = getPartialSort(tempList,lowIndex, highIndex);
					}
					lowIndex = highIndex = i;
				}

				pfp = cfp;
				i++;

			}

			// Refilled from the reordered copy, giving orders 1 to n in the new sequence.
			adList.clear();

			for(AdEntry ar : tempList)
			{
				ar.setOrder(adOrder);
				adList.add(ar);
				adOrder++;
			}

		}catch (Exception e){
			LogUtil.write_Log("","Bidmad"+" Sort processNewAdList Exception");
			e.printStackTrace();
		}

		return adList;
	}

	/**
	 * zoneid has no default, so it holds whatever the constructor receives, including null.
	 */
	public AdEntry(String zoneid)
	{
		this.zoneid = zoneid ;
	}

	 public String getAdcode() {
			return adcode;
		}

	public String getAdid() {
		return adid;
	}

	public String getAdtype() {
		return adtype;
	}

	public String getAdvidx() {
		return advidx;
	}

	public int getAge() {
	  return age;
  }

	public String getAreaidx() {
			return areaidx;
		}

	public String getBannerid() {
		return bannerid;
	}

	public String getCampaignid() {
		return campaignid;
	}

	public String getCountry() {
		return country;
	}

	public String getDirectNo() {
	  return directNo;
  }

	public String getGender() {
	  return gender;
  }

  public String getHeight() {
		return height;
	}

	public String getKeyword() {
	  return keyword;
  }

	public String getLogurl() {
		return logurl;
	}

	public String getMediacode() {
		return mediacode;
	}

	public String getObhversion() {
		return obhversion;
	}
	
	public int getOrder() {
		return order;
	}

	public String getPassback() {
			return passback;
		}

	public String getPrice() {
		return price;
	}

	public String getPubid() {
		return pubid;
	}
		
	public String getPublishercode() {
		return publishercode;
	}

	public String getRealzoneid() {
		return realzoneid;
	}

	public String getRegion() {
		return region;
	}

	public String getSectioncode() {
		return sectioncode;
	}

	public String getUuid() {
		return uuid;
	}
	
	public int getWeight() {
		return weight;
	}

	public int getWeightorder() {
		return weightorder;
	}

	public String getWidth() {
		return width;
	}
	
	public String getZoneid() {
		return zoneid;
	}

  public boolean isCrossCall() {
    return isCrossCall;
  }

	public void setAdcode(String adcode) {
			this.adcode = adcode;
		}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setAdvidx(String advidx) {
		this.advidx = advidx;
	}

	public void setAge(int age) {
	  this.age = age;
  }

	public void setAreaidx(String areaidx) {
			this.areaidx = areaidx;
		}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public void setCampaignid(String campaignid) {
		this.campaignid = campaignid;
	}

	public void setCountry(String country) {
		this.country = country;
	}

  public void setCrossCall(boolean crossCall) {
    isCrossCall = crossCall;
  }

	public void setDirectNo(String directNo) {
	  this.directNo = directNo;
  }

	public void setGender(String gender) {
	  this.gender = gender;
  }

	public void setHeight(String height) {
		this.height = height;
	}

	public void setKeyword(String keyword) {
	  this.keyword = keyword;
  }

	public void setLogurl(String logurl) {
		this.logurl = logurl;
	}

	public void setMediacode(String mediacode) {
		this.mediacode = mediacode;
	}

	public void setObhversion(String obhversion) {
		this.obhversion = obhversion;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}

	public void setPassback(String passback) {
			this.passback = passback;
		}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPubid(String pubid) {
		this.pubid = pubid;
	}
		
	public void setPublishercode(String publishercode) {
		this.publishercode = publishercode;
	}

	public void setRealzoneid(String realzoneid) {
		this.realzoneid = realzoneid;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSectioncode(String sectioncode) {
		this.sectioncode = sectioncode;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setWeightorder(int weightorder) {
		this.weightorder = weightorder;
	}

	public void setWidth(String width) {
		this.width = width;
	}
	
	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

  public String getbSize() {
    return bSize;
  }

  public void setbSize(String bSize) {
    this.bSize = bSize;
  }

  @Override
  public String toString() {
    return "AdEntry{" +
        "bannerid='" + bannerid + '\'' +
        ", campaignid='" + campaignid + '\'' +
        ", zoneid='" + zoneid + '\'' +
        ", width='" + width + '\'' +
        ", height='" + height + '\'' +
        ", adcode='" + adcode + '\'' +
        ", pubid='" + pubid + '\'' +
        ", adtype='" + adtype + '\'' +
        ", logurl='" + logurl + '\'' +
        ", advidx='" + advidx + '\'' +
        ", areaidx='" + areaidx + '\'' +
        ", order=" + order +
        ", price='" + price + '\'' +
        ", adid='" + adid + '\'' +
        ", uuid='" + uuid + '\'' +
        ", region='" + region + '\'' +
        ", realzoneid='" + realzoneid + '\'' +
        ", passback='" + passback + '\'' +
        ", weight=" + weight +
        ", publishercode='" + publishercode + '\'' +
        ", mediacode='" + mediacode + '\'' +
        ", sectioncode='" + sectioncode + '\'' +
        ", gender='" + gender + '\'' +
        ", age=" + age +
        ", keyword='" + keyword + '\'' +
        ", directNo='" + directNo + '\'' +
        ", isCrossCall=" + isCrossCall +
        ", bSize='" + bSize + '\'' +
        ", obhversion='" + obhversion + '\'' +
        '}';
  }
}

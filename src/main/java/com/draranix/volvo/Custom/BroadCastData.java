/*
 * Carries one message's payload across a Parcel, for example between components that exchange
 * broadcasts. It is a plain bag of public fields: a message type, a position, a count, a key and
 * many optional lists and single entity objects, most of them null unless the sender fills them.
 * Its Parcel constructor reads back exactly the sequence that writeToParcel writes, and CREATOR
 * hands that constructor to the framework. Receivers use the message type or key to know which
 * fields hold data.
 */
package com.draranix.volvo.Custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.draranix.volvo.Entity.Accessory;
import com.draranix.volvo.Entity.Airport;
import com.draranix.volvo.Entity.Boutique;
import com.draranix.volvo.Entity.ChargeStation;
import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Entity.Environment;
import com.draranix.volvo.Entity.Estimate;
import com.draranix.volvo.Entity.FlightContent;
import com.draranix.volvo.Entity.Golf;
import com.draranix.volvo.Entity.GolfCourse.Section;
import com.draranix.volvo.Entity.ICoupon;
import com.draranix.volvo.Entity.ICouponContent;
import com.draranix.volvo.Entity.Insurance;
import com.draranix.volvo.Entity.Machanic;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Entity.Observatory;
import com.draranix.volvo.Entity.Qa;
import com.draranix.volvo.Entity.RoadCondition.Road;
import com.draranix.volvo.Entity.RoadCondition.RoadType;
import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.Entity.ThsrStation;
import com.draranix.volvo.Entity.ThsrStationTime;
import com.draranix.volvo.Entity.TouringSite;
import com.draranix.volvo.Entity.TraCity;
import com.draranix.volvo.Entity.TraStation;
import com.draranix.volvo.Entity.TraStationTime;
import com.draranix.volvo.Entity.TraType;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Entity.VLife.Category;
import com.draranix.volvo.Entity.VzTaiwan.City;
import com.draranix.volvo.Entity.VzTaiwan.Subject;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class BroadCastData implements Parcelable
{
	/**
	 * These defaults apply only to an instance built with the empty constructor; an unmarshalled
	 * copy holds whatever the sender wrote.
	 */
	public int messageType = 0;
	public int position = -1;
	public int count = -1;
	public String key = null;
	public ArrayList<DateTime> availableDateTimes = null;
	public ArrayList<Machanic> machanics = null;
	public ArrayList<City> cities = null;
	public ArrayList<com.draranix.volvo.Entity.City> golfCities = null;
	public ArrayList<Subject> subjects = null;
	public ArrayList<TouringSite> touringSites = null;
	public ArrayList<Insurance> insurances = null;
	public ArrayList<Airport> airports = null;
	public ArrayList<Site> sites = null;
	public ArrayList<Dealer> dealers = null;
	public FlightContent flightContent = null;
	public ArrayList<ThsrStation> thsrStations = null;
	public ArrayList<ThsrStationTime> thsrStationTimes = null;
	public ArrayList<TraType> traTypes = null;
	public ArrayList<TraCity> traCities = null;
	public ArrayList<TraStation> traStations = null;
	public ArrayList<TraStationTime> traStationTimes = null;
	public Environment environment = null;
	public ArrayList<Observatory> observatories = null;
	public ArrayList<Golf> golfs = null;
	public Golf golf = null;
	public ArrayList<Section> sections = null;
	public Coupon coupon = null;
	public ArrayList<RoadType> roadTypes = null;
	public ArrayList<Road> roads = null;
	public List<Coupon> coupons = null;
	public List<Message> messages = null;
	public ArrayList<Category> categories = null;
	public ArrayList<Article> articles = null;
	public ArrayList<ICoupon> iCoupons = null;
	public ArrayList<ICouponContent> iCouponContents = null;
	public List<Boutique> boutiques = null;
	public ArrayList<Accessory> accessories = null;
	public Article article = null;
	public ArrayList<ChargeStation> chargeStations = null;
	public ChargeStation chargeStation = null;
	public Estimate estimate = null;
	public float speed = 0f;
	
	public ArrayList<Qa> qas = null;
	
	public BroadCastData() {}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so adding, removing or moving a field in one method but not the other shifts every
	 * later read and corrupts or breaks the unmarshalling.
	 */
	protected BroadCastData(Parcel in) {
		messageType = in.readInt();
		position = in.readInt();
		count = in.readInt();
		key = in.readString();
		// availableDateTimes goes through writeList and readList, which store each element by its
		// runtime type instead of through a CREATOR. The list is created here first, so a null
		// list from the sender arrives as an empty list, while the typed lists below come back as
		// null.
		availableDateTimes = new ArrayList<DateTime>();
		in.readList(availableDateTimes, DateTime.class.getClassLoader());
		// createTypedArrayList returns null when the writer wrote a null list, so an unset list on
		// the sender stays null here.
		machanics = in.createTypedArrayList(Machanic.CREATOR);
		cities = in.createTypedArrayList(City.CREATOR);
		golfCities = in.createTypedArrayList(com.draranix.volvo.Entity.City.CREATOR);
		subjects = in.createTypedArrayList(Subject.CREATOR);
		touringSites = in.createTypedArrayList(TouringSite.CREATOR);
		insurances = in.createTypedArrayList(Insurance.CREATOR);
		airports = in.createTypedArrayList(Airport.CREATOR);
		sites = in.createTypedArrayList(Site.CREATOR);
		dealers = in.createTypedArrayList(Dealer.CREATOR);
		// readParcelable needs the class loader of the concrete type to find its CREATOR; a null
		// written by writeParcelable reads back as null.
		flightContent = in.readParcelable(FlightContent.class.getClassLoader());
		thsrStations = in.createTypedArrayList(ThsrStation.CREATOR);
		thsrStationTimes = in.createTypedArrayList(ThsrStationTime.CREATOR);
		traTypes = in.createTypedArrayList(TraType.CREATOR);
		traCities = in.createTypedArrayList(TraCity.CREATOR);
		traStations = in.createTypedArrayList(TraStation.CREATOR);
		traStationTimes = in.createTypedArrayList(TraStationTime.CREATOR);
		environment = in.readParcelable(Environment.class.getClassLoader());
		observatories = in.createTypedArrayList(Observatory.CREATOR);
		golfs = in.createTypedArrayList(Golf.CREATOR);
		golf = in.readParcelable(Golf.class.getClassLoader());
		sections = in.createTypedArrayList(Section.CREATOR);
		coupon = in.readParcelable(Coupon.class.getClassLoader());
		roadTypes = in.createTypedArrayList(RoadType.CREATOR);
		roads = in.createTypedArrayList(Road.CREATOR);
		// coupons, messages and boutiques are declared as List, but createTypedArrayList rebuilds
		// them as ArrayList.
		coupons = in.createTypedArrayList(Coupon.CREATOR);
		messages = in.createTypedArrayList(Message.CREATOR);
		categories = in.createTypedArrayList(Category.CREATOR);
		articles = in.createTypedArrayList(Article.CREATOR);
		iCoupons = in.createTypedArrayList(ICoupon.CREATOR);
		iCouponContents = in.createTypedArrayList(ICouponContent.CREATOR);
		boutiques = in.createTypedArrayList(Boutique.CREATOR);
		accessories = in.createTypedArrayList(Accessory.CREATOR);
		article = in.readParcelable(Article.class.getClassLoader());
		chargeStations = in.createTypedArrayList(ChargeStation.CREATOR);
		chargeStation = in.readParcelable(ChargeStation.class.getClassLoader());
		estimate = in.readParcelable(Estimate.class.getClassLoader());
		// speed sits between the entity fields, so it must stay at the same position as writeFloat
		// in writeToParcel.
		speed = in.readFloat();
		qas = in.createTypedArrayList(Qa.CREATOR);
	}
	
	
	/**
	 * The write order here is the contract for the Parcel constructor. flags is passed on to each
	 * nested parcelable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(messageType);
		dest.writeInt(position);
		dest.writeInt(count);
		dest.writeString(key);
		dest.writeList(availableDateTimes);
		dest.writeTypedList(machanics);
		dest.writeTypedList(cities);
		dest.writeTypedList(golfCities);
		dest.writeTypedList(subjects);
		dest.writeTypedList(touringSites);
		dest.writeTypedList(insurances);
		dest.writeTypedList(airports);
		dest.writeTypedList(sites);
		dest.writeTypedList(dealers);
		dest.writeParcelable(flightContent, flags);
		dest.writeTypedList(thsrStations);
		dest.writeTypedList(thsrStationTimes);
		dest.writeTypedList(traTypes);
		dest.writeTypedList(traCities);
		dest.writeTypedList(traStations);
		dest.writeTypedList(traStationTimes);
		dest.writeParcelable(environment, flags);
		dest.writeTypedList(observatories);
		dest.writeTypedList(golfs);
		dest.writeParcelable(golf, flags);
		dest.writeTypedList(sections);
		dest.writeParcelable(coupon, flags);
		dest.writeTypedList(roadTypes);
		dest.writeTypedList(roads);
		dest.writeTypedList(coupons);
		dest.writeTypedList(messages);
		dest.writeTypedList(categories);
		dest.writeTypedList(articles);
		dest.writeTypedList(iCoupons);
		dest.writeTypedList(iCouponContents);
		dest.writeTypedList(boutiques);
		dest.writeTypedList(accessories);
		dest.writeParcelable(article, flags);
		dest.writeTypedList(chargeStations);
		dest.writeParcelable(chargeStation, flags);
		dest.writeParcelable(estimate, flags);
		dest.writeFloat(speed);
		// qas is last: a new field appended after it must also be read last in the constructor.
		dest.writeTypedList(qas);
	}
	
	/**
	 * Returns 0, declaring no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The framework uses this to rebuild instances: createFromParcel delegates to the protected
	 * constructor, and newArray supplies typed arrays when arrays of this class are unmarshalled.
	 */
	public static final Creator<BroadCastData> CREATOR = new Creator<BroadCastData>() {
		@Override
		public BroadCastData createFromParcel(Parcel in) {
			return new BroadCastData(in);
		}
		
		@Override
		public BroadCastData[] newArray(int size) {
			return new BroadCastData[size];
		}
	};
}
